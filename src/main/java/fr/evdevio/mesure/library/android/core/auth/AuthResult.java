/*
 * Pairs an authentication configuration with a session id; instances come only from create, which
 * stores both arguments unchanged.
 */
package fr.evdevio.mesure.library.android.core.auth;

final class AuthResult {

    /** Auth configuration */
    public AuthConfig config;

    /** Session id */
    public String sessionId;

    private AuthResult() {
    }

    public static AuthResult create(AuthConfig config, String sessionId) {
        AuthResult result = new AuthResult();

        result.config = config;
        result.sessionId = sessionId;

        return result;
    }
}
