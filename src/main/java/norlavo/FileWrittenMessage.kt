package norlavo

import java.io.File

/**
 * Path and size are read when invoked; length() gives 0 for a missing file.
 */
internal class FileWrittenMessage(private val file: File) : () -> String {
    override fun invoke(): String =
        "Wrote to file: ${file.path} size=${file.length()}"
}
