/*
 * Declares insertJavascriptStr as a raw string without trimIndent, so its whitespace is kept
 * exactly.
 */
package cc.readlater.reading

val insertJavascriptStr = """

"""
