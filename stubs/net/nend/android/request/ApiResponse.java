// Stand-in for the nend ad SDK's ApiResponse (not the real SDK): an HTTP status and body.
package net.nend.android.request;

public class ApiResponse {
    private final int statusCode;
    private final byte[] body;

    public ApiResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBody() {
        return body;
    }
}
