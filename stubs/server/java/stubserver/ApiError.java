/* Stand-in API server: an error answer, sent as {"code": code, "message": message}. */
package stubserver;

public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
