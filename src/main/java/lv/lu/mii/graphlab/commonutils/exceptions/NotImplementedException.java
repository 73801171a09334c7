package lv.lu.mii.graphlab.commonutils.exceptions;

/**
 * Thrown by an operation that is not implemented.
 */
public class NotImplementedException extends UnsupportedOperationException {

	public NotImplementedException() {
		super("Not implemented");
	}
}
