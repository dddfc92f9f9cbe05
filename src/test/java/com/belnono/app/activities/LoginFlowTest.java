package com.belnono.app.activities;

import static org.junit.Assert.assertNotNull;

import com.belnono.app.BackendTest;

import org.junit.Test;

public class LoginFlowTest extends BackendTest {
    @Test
    public void logsIn() {
        assertNotNull(logIn());
    }
}
