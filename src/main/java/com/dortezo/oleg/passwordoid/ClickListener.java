package com.dortezo.oleg.passwordoid;

public interface ClickListener {
    void clicked();
}
