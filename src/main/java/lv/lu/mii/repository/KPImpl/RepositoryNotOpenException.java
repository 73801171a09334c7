package lv.lu.mii.repository.KPImpl;

/**
 * Thrown by a KPRepository call that needs an open repository when none is open.
 */
public class RepositoryNotOpenException extends RuntimeException {

  public RepositoryNotOpenException() {
    super("The repository is not open");
  }
}
