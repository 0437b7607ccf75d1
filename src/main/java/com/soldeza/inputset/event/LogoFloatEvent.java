package com.soldeza.inputset.event;

/**
 * EventBus event asking LogoFloatService to hide the floating logo.
 */
public class LogoFloatEvent {
}
