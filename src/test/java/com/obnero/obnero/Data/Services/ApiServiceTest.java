package com.obnero.obnero.Data.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Data.Objects.AuthData;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.util.Date;
/** J1, J3 (issue 3): the token's lifetime becomes the stored expiry, and api() refreshes an expired token first. */
public class ApiServiceTest extends AppHost {

    @Test
    public void anExpiredTokenIsRefreshedBeforeTheCall() {
        long before = System.currentTimeMillis();
        loginAs("alice", "whisky123");
        AuthData token = Hawk.get(ApiService.ClientCredentials.AUTHORIZATION);
        Date expiry = Hawk.get(ApiService.ClientCredentials.EXPIRE_DATE);
        // expires_in seconds after the login (Hawk keeps whole seconds)
        long life = token.getExpiresIn() * 1000L;
        assertTrue(life > 0 && expiry.getTime() > before - 1000 + life && expiry.getTime() <= System.currentTimeMillis() + life);
        assertFalse(ApiService.isExpired(ApiService.ClientCredentials.EXPIRE_DATE));

        Hawk.put(ApiService.ClientCredentials.EXPIRE_DATE, ApiService.expires(-1));
        assertEquals("alice", currentUser().getUsername());
        assertNotEquals(token.getAccessToken(), ApiService.getAccessToken());
        assertFalse(ApiService.isExpired(ApiService.ClientCredentials.EXPIRE_DATE));
    }
}
