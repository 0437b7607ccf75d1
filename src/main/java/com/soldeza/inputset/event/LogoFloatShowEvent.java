package com.soldeza.inputset.event;

/**
 * EventBus event asking LogoFloatService to show the floating logo.
 */
public class LogoFloatShowEvent {
}
