/*
 * Turns a list into a Base64 string through Java object serialization and back again, reading
 * through ListObjectInputStream and returning only the String elements of the decoded list.
 */
package app.codec

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

class StringListCodec : ListCodec {
    @Throws(IOException::class)
    override fun encode(list: List<*>): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)

        objectOutputStream.writeObject(list)
        // Flushing pushes the serialized bytes still buffered in the object stream into the byte
        // stream before toByteArray reads it.
        objectOutputStream.flush()

        val byteArray = byteArrayOutputStream.toByteArray()

        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    override fun decode(listString: String): List<String> {
        val byteArrayInputStream =
            ByteArrayInputStream(Base64.decode(listString, Base64.DEFAULT))
        val objectInputStream = ListObjectInputStream(byteArrayInputStream)

        // Text that is not valid Base64 makes Base64.decode throw, and an object that is not a
        // List fails this cast; a decoded ["a", 1, "b"] comes back as ["a", "b"].
        val list: List<*> = objectInputStream.readObject() as List<*>
        // Keep only the String elements of the decoded list
        val decoded: MutableList<String> = ArrayList<String>()
        for (item in list) {
            if (item is String) {
                decoded.add(item)
            }
        }

        return decoded
    }
}
