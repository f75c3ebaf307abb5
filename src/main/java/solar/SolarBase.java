/*
 * Declares an empty abstract base class with no members.
 */
package solar;

  public abstract class SolarBase {

}
