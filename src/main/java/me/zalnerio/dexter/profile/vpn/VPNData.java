package me.zalnerio.dexter.profile.vpn;

/**
 * A profile's VPN lookup result. Profile only holds it; nothing in the plug-in fills it yet.
 */
public class VPNData {
}
