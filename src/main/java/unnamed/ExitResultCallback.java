/*
 * After logout reports any status, sets result code 161 on the Setting screen and finishes it; the
 * status value is ignored.
 */
package unnamed;

class ExitResultCallback implements StatusCallback
{
    final ConfirmExitListener listener;
    
    ExitResultCallback ( ConfirmExitListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void onStatus ( int statusCode )
    {
        listener.setting.setResult ( 161 );
        listener.setting.finish ();
    }
}
