/*
 * Small helpers over java.io.File and Kotlin's file extensions, used to set up directories, move
 * and delete files, and show storage sizes.
 */
package com.jallerex.yunlibrary.tools

import java.io.File

object FileUtils {

    @JvmStatic
    fun createOrExistsDir(dirPath: String): Boolean {
        val dir = File(dirPath)
        // An existing plain file at the path gives false and is left in place.
        return if (dir.exists()) dir.isDirectory else dir.mkdirs()
    }

    @JvmStatic
    fun isFileExists(filePath: String): Boolean = File(filePath).exists()

    @JvmStatic
    fun isFileExists(file: File?): Boolean = file != null && file.exists()

    @JvmStatic
    fun getFileByPath(filePath: String?): File = File(filePath ?: "")

    /**
     * 移动文件，dest已存在时覆盖
     */
    @JvmStatic
    fun moveFile(src: File, dest: File): Boolean {
        dest.parentFile?.mkdirs()
        // Rename is tried first. If it fails, for example across file systems, the file is copied
        // with overwrite and the source deleted. Copy errors throw.
        if (src.renameTo(dest)) return true
        src.copyTo(dest, true)
        return src.delete()
    }

    /**
     * 删除目录及其中的全部文件
     */
    @JvmStatic
    fun deleteDir(dir: File?): Boolean = dir != null && dir.deleteRecursively()

    /**
     * 目录中全部文件的大小（字节）
     */
    @JvmStatic
    fun getFolderSize(dir: File?): Long = dir?.walk()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    /**
     * 字节数显示为 B/KB/MB/GB
     */
    @JvmStatic
    fun getFormatSize(size: Long): String {
        if (size < 1024) return size.toString() + "B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        // For example, 1536000 bytes become 1500 KB, then 1.46 MB. GB is the largest unit, so
        // bigger sizes stay in GB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format("%.2f%s", value, units[unit])
    }
}
