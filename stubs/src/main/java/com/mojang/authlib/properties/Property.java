// Stand-in for the server's com.mojang.authlib.properties.Property (Mojang authlib): only the members this plug-in calls.
package com.mojang.authlib.properties;

public class Property {
    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
