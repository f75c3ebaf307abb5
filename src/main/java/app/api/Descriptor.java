/*
 * Annotated contract that exposes type parameters, an enclosing Marker container and a top-level
 * flag.
 */
package app.api;

import java.util.List;

public interface Descriptor extends Annotated {
	List getTypeParameters();

	Marker getContainer();

	boolean isTopLevel();
}
