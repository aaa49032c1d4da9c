/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package rolex.android.rolex;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "rolex.android.rolex.permission.C2D_MESSAGE";
  }
}
