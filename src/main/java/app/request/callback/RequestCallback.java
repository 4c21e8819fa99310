/*
 * Receives a request's outcome: a failure code and message, or a success message.
 */
package app.request.callback;

public interface RequestCallback
{
    public void onRequestFail( int code, String msg );

    public void onRequestSuccess( String msg );
}
