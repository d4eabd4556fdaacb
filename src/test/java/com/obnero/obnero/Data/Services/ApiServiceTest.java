/*
 * Checks how ApiService handles its access token, which is kept in Hawk storage. After a login,
 * the stored expiry must lie one token lifetime ahead. Once that expiry is forced into the past,
 * the next authenticated call must first obtain a new access token. A refresh made after a logout
 * must keep the session a guest one. When obnero.base_url points where nothing answers, each
 * listed service call must still hand its listener an error result.
 */
package com.obnero.obnero.Data.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Data.API.Requests.RegisterRequest;
import com.obnero.obnero.Data.API.Requests.ShoplinkRequest;
import com.obnero.obnero.Data.Objects.AuthData;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
/** The token's lifetime becomes the stored expiry, and api() refreshes an expired token first. */
public class ApiServiceTest extends AppHost {

    @Test
    public void anExpiredTokenIsRefreshedBeforeTheCall() {
        // Taken before the login, this is the lower bound for the expiry check. For example, with
        // before = 10,500 ms and expires_in = 3600, the stored expiry must be above 3,609,500 and
        // at most the current time plus 3,600,000.
        long before = System.currentTimeMillis();
        loginAs("alice", "whisky123");
        AuthData token = Hawk.get(ApiService.ClientCredentials.AUTHORIZATION);
        Date expiry = Hawk.get(ApiService.ClientCredentials.EXPIRE_DATE);
        // expires_in seconds after the login (Hawk keeps whole seconds)
        long life = token.getExpiresIn() * 1000L;
        // The 1000 ms slack covers the fraction of a second lost when the expiry is stored, and
        // life > 0 rules out a zero or negative expires_in.
        assertTrue(life > 0 && expiry.getTime() > before - 1000 + life && expiry.getTime() <= System.currentTimeMillis() + life);
        assertFalse(ApiService.isExpired(ApiService.ClientCredentials.EXPIRE_DATE));

        // Overwrites the stored expiry with expires(-1), so the next authenticated call sees the
        // token as expired.
        Hawk.put(ApiService.ClientCredentials.EXPIRE_DATE, ApiService.expires(-1));
        // The call behind currentUser() has to refresh first and must still answer as alice, so
        // the refresh keeps the login.
        assertEquals("alice", currentUser().getUsername());
        // A new access token shows that a refresh took place, and that the expired token was not
        // reused.
        assertNotEquals(token.getAccessToken(), ApiService.getAccessToken());
        assertFalse(ApiService.isExpired(ApiService.ClientCredentials.EXPIRE_DATE));
    }

    /** A guest's refreshed token stays a guest's; a refresh that fails still lets the call report. */
    @Test
    public void aRefreshKeepsTheLoginModeAndAFailedOneLetsTheCallFail() {
        WhiskyService whisky = WhiskyService_.getInstance_(RuntimeEnvironment.getApplication());
        loginAs("alice", "whisky123");
        AuthService_.getInstance_(RuntimeEnvironment.getApplication()).logout();
        // Waits until a non-empty access token is stored again after the logout, so the guest
        // session has a token to expire.
        await(() -> !ApiService.getAccessToken().isEmpty());
        Hawk.put(ApiService.ClientCredentials.EXPIRE_DATE, ApiService.expires(-1));
        // getTypes runs with the expired guest token. isUserLoggedIn staying false shows that the
        // refresh did not log alice back in.
        fetch(whisky::getTypes);
        assertFalse(ApiService.isUserLoggedIn());

        // No server answers at all.
        System.setProperty("obnero.base_url", "http://127.0.0.1:1");
        // Expires the token again so that this call must refresh against the unreachable address.
        // fails still requires an error result to reach the listener.
        Hawk.put(ApiService.ClientCredentials.EXPIRE_DATE, ApiService.expires(-1));
        fails(r -> whisky.getTypes(listener(r)));
    }

    /** A network failure reaches the listener's error. */
    @Test
    public void aNetworkFailureReachesTheListener() {
        AuthService auth = AuthService_.getInstance_(RuntimeEnvironment.getApplication());
        CollectionService collection = CollectionService_.getInstance_(RuntimeEnvironment.getApplication());
        loginAs("alice", "whisky123");
        // The login above has already used the working server. Every call below goes to the
        // address where nothing answers.
        System.setProperty("obnero.base_url", "http://127.0.0.1:1");
        fails(r -> auth.register(new RegisterRequest("erin", "erin@example.com", "secret12", 1, "Erin", "Berg"), listener(r)));
        fails(r -> auth.forgotPassword("alice", listener(r)));
        fails(r -> auth.changePassword("alice@example.com", "whisky456", listener(r)));
        fails(r -> auth.getCountryCodes(listener(r)));
        fails(r -> collection.createCollectionList("Peated", "", listener(r)));
        fails(r -> collection.updateCollectionList(1, "Islay", "", listener(r)));
        fails(r -> ShoplinkService_.getInstance_(RuntimeEnvironment.getApplication()).postShoplink(5, new ShoplinkRequest(), listener(r)));
    }

    /**
     * Passes a fresh holder to call, which the listener helper fills. It waits until the holder
     * has a value and requires that value's text to start with "error: ". A success result fails
     * the assertion.
     */
    private static void fails(Consumer<AtomicReference<Object>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(result);
        assertTrue(String.valueOf(await(result::get)).startsWith("error: "));
    }
}
