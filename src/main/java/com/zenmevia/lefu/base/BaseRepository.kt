/*
 * Declares the release hook that each repository implements.
 */
package com.zenmevia.lefu.base

abstract class BaseRepository {
    abstract fun release()
}
