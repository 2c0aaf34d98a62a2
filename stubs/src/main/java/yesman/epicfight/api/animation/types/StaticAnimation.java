// Stand-in for Epic Fight's static animation: a named move.
package yesman.epicfight.api.animation.types;

public class StaticAnimation {
    private final String name;

    public StaticAnimation(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
