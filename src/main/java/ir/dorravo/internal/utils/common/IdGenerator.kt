/*
 * Makes random ids. generate picks each of its length characters from 62 letters and digits with
 * SecureRandom, and generateId returns a random UUID string.
 */
package ir.dorravo.internal.utils.common

import java.security.SecureRandom
import java.util.UUID

object IdGenerator {
    private const val CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    fun generate(length: Int): String = String(CharArray(length) { CHARACTERS[random.nextInt(CHARACTERS.length)] })

    fun generateId(): String = UUID.randomUUID().toString()
}
