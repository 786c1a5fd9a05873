/*
 * Runnable that, when run, passes the stored exception to the shared ErrorReporter instance.
 */
package unnamed;

final class ExceptionReportTask implements Runnable {
    final Exception exception;

    ExceptionReportTask(Exception exception) {
        this.exception = exception;
    }

    @Override
    public void run() {
        ErrorReporter.getInstance().report(this.exception);
    }
}
