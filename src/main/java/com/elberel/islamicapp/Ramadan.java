package com.elberel.islamicapp;

/** One calendar row: the date, its sehr (Fajr) and iftar (Maghrib) times, and whether it is today. */
public class Ramadan {

    private final String date, sehr, iftar;
    private final boolean today;

    public Ramadan(String date, String sehr, String iftar, boolean today) {
        this.date = date;
        this.sehr = sehr;
        this.iftar = iftar;
        this.today = today;
    }

    public String getDate() {
        return date;
    }

    public String getSehr() {
        return sehr;
    }

    public String getIftar() {
        return iftar;
    }

    public boolean getToday() {
        return today;
    }
}
