package com.obnero.obnero.Data.Models;

import java.util.List;

/**
 * A search or collection filter: its displayed name, the kind of input it takes (1 number,
 * 3 text, 4 one choice from a dialog, 5 a list screen, 6 a slider, 7 a switch) and the chosen
 * values, null or empty when it is not set.
 */
public class Filter {

    String name;

    int type;

    List<String> value;

    public Filter(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
