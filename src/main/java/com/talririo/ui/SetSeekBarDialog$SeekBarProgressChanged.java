package com.talririo.ui;

public interface SetSeekBarDialog$SeekBarProgressChanged {
    void onProgressChanged(int progress);
}
