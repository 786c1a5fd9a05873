/*
 * Implementers must supply both run, from Runnable, and execute.
 */
package unnamed;

public interface RunnableTask extends Runnable {
	public void execute();
}
