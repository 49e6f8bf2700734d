/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.das.core;

public interface IServer {

    /**
     * Starts listening and returns; the server's own threads keep running.
     */
    void start();

}
