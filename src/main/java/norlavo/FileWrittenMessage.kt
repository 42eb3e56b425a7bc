package norlavo

import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Path and size are read through the Ref when invoked; length() gives 0 for a missing file.
 */
internal class FileWrittenMessage(private val file: Ref.ObjectRef<File>) : () -> String {
    override fun invoke(): String =
        "Wrote to file: ${file.element.path} size=${file.element.length()}"
}
