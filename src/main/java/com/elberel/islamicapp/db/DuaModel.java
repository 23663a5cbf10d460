/*
 * Immutable holder for one dua's name, Arabic text, translation and reference. DailyWordGenerator
 * builds these, and the getters only read them back.
 */
package com.elberel.islamicapp.db;

public class DuaModel {

    private final String duaname, duaarabic, duatranslation, duareference;

    public DuaModel(String duaname, String duaarabic, String duatranslation, String duareference) {
        this.duaname = duaname;
        this.duaarabic = duaarabic;
        this.duatranslation = duatranslation;
        this.duareference = duareference;
    }

    public String getDuaname() {
        return duaname;
    }

    public String getDuaarabic() {
        return duaarabic;
    }

    public String getDuatranslation() {
        return duatranslation;
    }

    public String getDuareference() {
        return duareference;
    }
}
