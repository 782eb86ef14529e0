/*
 * The sleep timer's phase: idle, counting down, or run out.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

enum class TimerStatus {
    STOPPED,
    RUNNING,
    FINISHED
}
