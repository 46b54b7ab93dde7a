package com.dortezo.oleg.passwordoid;

public interface BooleanCallback {
    void clicked(boolean value);
}
