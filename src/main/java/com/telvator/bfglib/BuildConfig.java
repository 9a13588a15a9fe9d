package com.telvator.bfglib;

public class BuildConfig
{
    public static final boolean DEBUG = false;
}
