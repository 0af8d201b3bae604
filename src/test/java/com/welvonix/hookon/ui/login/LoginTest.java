package com.welvonix.hookon.ui.login;

import com.welvonix.hookon.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

    @Test
    public void coverScreenEntersCodeLogin() {
        app.launch();
        assertTrue(app.current() instanceof LoginShowActivity);
        app.click("login_show_enter_tv").waitForScreen(LoginAccountActivity.class);
    }
}
