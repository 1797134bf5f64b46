/*
 * Holds app-wide settings: a compile-time deploy flag and the script file name.
 */
package cc.readlater

const val CN_DEPLOY = true

val SCRIPT_FILENAME = "script.txt"
