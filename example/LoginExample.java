/*
 * Runs a password login against XAuthService from a main method. An anonymous subclass creates
 * sessions, a one-entry map serves as the account repository, and a PasswordAuthVendor taken from
 * a Spring context scanned over com.zentaro.service is registered as the vendor. It then prints
 * the token from a successful login, the code and message of a failed one, and the token from a
 * registration.
 */
import com.alibaba.fastjson.JSONObject;
import com.zentaro.service.AuthResult;
import com.zentaro.service.PasswordAuthVendor;
import com.zentaro.service.XAuthService;
import com.zentaro.spec.IUserSession;
import com.zentaro.utils.PasswordHash;

import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class LoginExample {

    public static class User {
        public String getPassword() {
            // The stored value is the SHA-256 of the plain password followed by the salt that
            // getSalt returns, so a login as tom with secret is expected to match and wrong is
            // not.
            return PasswordHash.hash256("secret" + "s1");
        }

        public String getSalt() {
            return "s1";
        }
    }

    public static class Session implements IUserSession {
        String token;

        @Override
        public void setSessionToken(String token) {
            this.token = token;
        }
    }

    public static void main(String[] args) {
        XAuthService<User, Session> service = new XAuthService<>() {
            @Override
            public Session genSession(User user, JSONObject loginAttrs) {
                return new Session();
            }
        };
        Map<String, User> users = Map.of("tom", new User());
        service.setAccountRepository(users::get);
        // The context is used only to obtain the vendor bean, and it is closed once the vendor is
        // registered, before any login runs.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.zentaro.service")) {
            service.registerVendor(context.getBean(PasswordAuthVendor.class));
        }

        AuthResult<Session> ok = service.login("PASSWORD", "tom", "secret", new JSONObject());
        // getData() is set only on success; the wrong-password result below carries a code and
        // message instead.
        System.out.println("login: token " + ok.getData().token);
        AuthResult<Session> wrong = service.login("PASSWORD", "tom", "wrong", new JSONObject());
        System.out.println("wrong password: " + wrong.getCode() + " " + wrong.getMessage());
        // An empty vendor name and a null token are passed, like the null vendor in the test's
        // register case, so registration goes ahead for the known account tom.
        AuthResult<Session> registered = service.register("", "tom", null, new JSONObject());
        System.out.println("register: token " + registered.getData().token);
    }
}
