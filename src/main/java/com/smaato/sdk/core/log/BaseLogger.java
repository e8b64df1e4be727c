/*
 * Base for loggers that fix a non-null minimum level at construction; subclasses implement log and
 * isLoggable and can read that level through getLevel.
 */
package com.smaato.sdk.core.log;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;

abstract class BaseLogger {

    private final LogLevel level;

    BaseLogger(@NonNull LogLevel level) {
        this.level = Objects.requireNonNull(level);
    }

    protected abstract void log(@NonNull LogLevel level, @NonNull String tag, @NonNull String msg);

    protected abstract boolean isLoggable(@NonNull LogLevel level);

    protected final LogLevel getLevel() {
        return level;
    }

}
