// Stand-in for NeoForge's key mapping registration event.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.main.Main;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /**
     * Only logs; NeoForge adds the mapping.
     */
    public void register(KeyMapping key) {
        Main.log("registered key " + key.getName() + " (" + (char) key.getKey() + ") in " + key.getCategory());
    }
}
