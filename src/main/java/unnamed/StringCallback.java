/*
 * Single-method callback that takes one String; each implementation decides what to do with it.
 */
package unnamed;

public interface StringCallback {
	void accept(String value);
}
