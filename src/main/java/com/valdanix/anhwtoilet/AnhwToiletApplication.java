/*
 * Starts the Spring application, then fetches the Server bean from the finished context and starts
 * it, so the server runs only after every bean is wired.
 */
package com.valdanix.anhwtoilet;

import com.valdanix.common.VortexApplication;
import com.valdanix.das.core.IServer;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;

@VortexApplication
public class AnhwToiletApplication {

    public static void main(String[] args) {
        ApplicationContext ctx = SpringApplication.run(AnhwToiletApplication.class, args);
        IServer server = ctx.getBean(Server.class);
        server.start();
    }

}
