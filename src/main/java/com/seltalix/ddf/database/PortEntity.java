/*
 * A plain data row that describes one port in the ports catalogue.
 */
package com.seltalix.ddf.database;

/**
 * A row of the ports catalogue: a well-known port, its protocol (TCP/UDP) and service.
 */
public class PortEntity {
    public int id;
    public int port;
    public String protocol;
    public String service;
    public String description;
}
