// Stand-in for the ad SDK's mediation adapter creator (no adapters).
package c.e.b.b.e.a;

public class lb {
}
