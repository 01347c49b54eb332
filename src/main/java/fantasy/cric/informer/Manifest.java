/*
 * Holds the app-scoped C2D_MESSAGE permission name as a string constant.
 */
package fantasy.cric.informer;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE="fantasy.cric.informer.permission.C2D_MESSAGE";
  }
}
