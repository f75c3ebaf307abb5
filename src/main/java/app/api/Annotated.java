/*
 * Contract for objects that expose their annotations as a raw, untyped List.
 */
package app.api;

import java.util.List;

public interface Annotated {
    List getAnnotations();
}
