package de.dallavex.networktest;

public final class R {
    private R() {
    }
}
