package com.miritix.ppsq.base.utils

import java.io.File

/**
 * File names and sizes of local files for the upload lists.
 */
object FileSizeUtil {

    /**
     * base with the extension of path: ("/sd/a.mp4", "A_1") gives "A_1.mp4"; no extension gives base.
     */
    @JvmStatic
    fun getName(path: String?, base: String?): String {
        val name = File(path ?: "").name
        val dot = name.lastIndexOf('.')
        return (base ?: "") + if (dot > 0) name.substring(dot) else ""
    }

    /**
     * The size of a file, or of a folder with everything in it, in B, KB, MB or GB.
     */
    @JvmStatic
    fun getAutoFileOrFilesSize(path: String?): String {
        val size = sizeOf(File(path ?: ""))
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> String.format("%.2fKB", size / 1024.0)
            size < 1024 * 1024 * 1024 -> String.format("%.2fMB", size / (1024.0 * 1024))
            else -> String.format("%.2fGB", size / (1024.0 * 1024 * 1024))
        }
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0 else file.length()
}
