/*
 * Produces the HTML page shown when no article is open: a full-height flex body centers a gray
 * paragraph holding a black instruction with green-highlighted phrases. A fixed-text variant
 * exists, and getEmptyTipHtml builds the same layout from the activity's string resources so the
 * text follows the device language.
 */
package cc.readlater.reading

import cc.readlater.MainActivity
import cc.readlater.R

val emptyTipHtml = """
<body style="height: 97vh; margin: 0; display: flex; flex-direction: column;justify-content: center;">
  <p style="color: #888;text-align: center;font-size: 18px;">
    暂无在读文章 <br><br>
    <span style="color: #000;">
      本应用会帮助定位到文章上次阅读的位置<br>
      请<span style="color: #00bc00;">复制文章链接</span>或<span style="color: #00bc00;">分享文章</span>至本应用
    </span>
  </p>
</body>
""".trimIndent()

/**
 * Resources are read on each call, so the activity must be attached; only part4 gets the green
 * span, and padding keeps text off the screen edges.
 */
fun getEmptyTipHtml(activity: MainActivity) = """
<body style="height: 97vh; margin: 0; display: flex; flex-direction: column;justify-content: center;">
  <p style="color: #888;text-align: center;font-size: 18px; padding: 0 10px 0 10px;">
    ${activity.resources.getString(R.string.reading_empty_tip_part1)} <br><br>
    <span style="color: #000;">
      ${activity.resources.getString(R.string.reading_empty_tip_part2)}<br>
      ${activity.resources.getString(R.string.reading_empty_tip_part3)}
      <span style="color: #00bc00;">
        ${activity.resources.getString(R.string.reading_empty_tip_part4)}
      </span>
      ${activity.resources.getString(R.string.reading_empty_tip_part5)}
    </span>
  </p>
</body>
""".trimIndent()
