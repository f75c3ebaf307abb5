/*
 * Empty marker interface that only extends the Kotlin Function type.
 */
package app.function;

import kotlin.Function;

public interface AppModule extends Function {}
