/*
 * Runs whole modpack scripts through Launcher.main and checks what gets printed. run writes the
 * script to a temp file and captures standard output while the launcher evaluates it. When foundry
 * arguments follow, the launcher also melts items. The tests then search that text for the printed
 * recipe ids and JSON, or for the foundry's lines about fuel and melt time. Melt durations stay
 * readable through ProductiveMetalworksDurations after a run returns, so one test reads them
 * directly instead of parsing output.
 */
package com.bridatix.pmwhelpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Runs scripts as a modpack does: through the launcher, the plugin, the PMW binding, one recipes event and a foundry.
 */
class ProductiveMetalworksRecipesTest {
    /**
     * Foundry arguments come after the script path because the launcher takes leading arguments
     * ending in .js as scripts, the first other one as the fuel and the rest as items; with no
     * foundry arguments, no melting happens.
     */
    private static String run(String recipes, String... foundry) throws Exception {
        var script = Files.writeString(Files.createTempFile("server", ".js"), recipes);
        var out = new ByteArrayOutputStream();
        var console = System.out;
        // Restoring System.out in finally keeps later tests printing to the console even when the
        // launcher throws.
        System.setOut(new PrintStream(out, true));
        try {
            Launcher.main(Stream.concat(Stream.of(script.toString()), Stream.of(foundry)).toArray(String[]::new));
        } finally {
            System.setOut(console);
        }
        // Swapping double quotes for single ones lets the expected JSON below be written inside
        // Java strings without escapes.
        return out.toString().replace('"', '\'');
    }

    @Test
    void meltMakesTheRecipeAndRecordsItsDuration() throws Exception {
        var out = run("""
                ServerEvents.recipes(event => {
                  PMW.melt(event, '#c:ingots/iron', 'a:iron', 90)
                  PMW.melt(event, 'a:ingot', 'a:iron', 90, 500, 900, 'a:given')
                  PMW.melt(event, 'a:ore', 'a:iron', 10, 0, 0, 120)
                })""");
        // The generated id is built from input and result, with '#', ':' and '/' each becoming
        // '_': '#c:ingots/iron' and 'a:iron' give _c_ingots_iron_to_a_iron. The tag input loses
        // its '#' in the ingredient, and unset temperatures print as 0.
        assertTrue(out.contains("kubejs:pmw/melting/_c_ingots_iron_to_a_iron {'type':'productivemetalworks:item_melting',"
                + "'ingredient':{'tag':'c:ingots/iron'},'minimum_temperature':0,'maximum_temperature':0,"
                + "'result':[{'id':'a:iron','amount':90}]}"), out);
        // A seventh argument given as a string is used unchanged as the recipe id.
        assertTrue(out.contains("a:given {'type':'productivemetalworks:item_melting','ingredient':{'item':'a:ingot'},"
                + "'minimum_temperature':500,'maximum_temperature':900,"), out);
        // A seventh argument given as a number is a duration, recorded under the generated id; the
        // lookup's 0 default would show up if nothing had been recorded.
        assertEquals(120, ProductiveMetalworksDurations.get("kubejs:pmw/melting/a_ore_to_a_iron", 0));
    }

    @Test
    void alloyNamesItsInputsByFluidIdOrTag() throws Exception {
        var out = run("""
                ServerEvents.recipes(event => PMW.alloy(event, 'a:bronze', 4,
                  [{ fluid: 'a:copper', amount: 3 }, { id: 'a:tin', amount: '1' }, { tag: '#c:zinc' }]))
                ServerEvents.recipes(event => PMW.alloy(event, 'a:brass', 2, [{ amount: 2 }]))""");
        // The id joins each input's name and then the result: 'a:copper', 'a:tin' and '#c:zinc'
        // give a_copper_a_tin__c_zinc, followed by a_bronze. The string '1' becomes the number 1,
        // a tag with no amount gets 0, and speed defaults to 10.
        assertTrue(out.contains("kubejs:pmw/alloying/a_copper_a_tin__c_zinc_a_bronze {'type':'productivemetalworks:fluid_alloying',"
                + "'fluids':[{'fluid':'a:copper','amount':3},{'fluid':'a:tin','amount':1},{'tag':'c:zinc','amount':0}],"
                + "'result':{'id':'a:bronze','amount':4},'speed':10}"), out);
        // The brass input has only an amount, so it is reported by message and yields no recipe.
        assertTrue(out.contains("Missing fluid/id/tag in alloy fluid input"), out);
    }

    @Test
    void itemCastKeepsTheCastAndBlockCastConsumesIt() throws Exception {
        var out = run("""
                ServerEvents.recipes(event => {
                  PMW.itemCast(event, 'a:nugget', 'a:cast', 'a:iron', 10)
                  PMW.blockCast(event, 'a:block', 'a:sand', 'a:iron', 810)
                })""");
        // An item cast is kept ('consume_cast':false) and the result count is 1.
        assertTrue(out.contains("kubejs:pmw/item_casting/a_iron_to_a_nugget {'type':'productivemetalworks:item_casting',"
                + "'cast':{'item':'a:cast'},'consume_cast':false,'fluid':{'fluid':'a:iron','amount':10},"
                + "'result':{'id':'a:nugget','count':1}}"), out);
        // A block cast, with the same inputs, is consumed.
        assertTrue(out.contains("kubejs:pmw/block_casting/a_iron_to_a_block {'type':'productivemetalworks:block_casting',"
                + "'cast':{'item':'a:sand'},'consume_cast':true,"), out);
    }

    @Test
    void removeDropsByIdAndByType() throws Exception {
        var out = run("""
                ServerEvents.recipes(event => {
                  PMW.melt(event, 'a:kept', 'a:iron', 1)
                  PMW.melt(event, 'a:gone', 'a:iron', 1)
                  PMW.blockCast(event, 'a:block', 'a:sand', 'a:iron', 810)
                  PMW.removeId(event, 'kubejs:pmw/melting/a_gone_to_a_iron')
                  PMW.removeType(event, 'productivemetalworks:block_casting')
                })""");
        assertTrue(out.contains("kubejs:pmw/melting/a_kept_to_a_iron "), out);
        // The removals run after the adds in the same event, so removeType also drops the block
        // casting added just before it, while a_kept survives.
        assertFalse(out.contains("a_gone") || out.contains("block_casting"), out);
    }

    @Test
    void aMalformedIdFailsTheRecipe() throws Exception {
        // 'Iron Ingot' has a capital letter and a space, so the id check fails; the error is
        // printed and no melting recipe is emitted.
        var out = run("ServerEvents.recipes(event => PMW.melt(event, 'Iron Ingot', 'a:iron', 90))");
        assertTrue(out.contains("Failed to create Productive Metalworks recipe: Not a valid resource location: Iron Ingot"), out);
        assertFalse(out.contains("item_melting"), out);
    }

    @Test
    void aScriptedFuelReplacesTheFoundrysOwnForThatFluidOnly() throws Exception {
        // The fuel is set while the script loads, outside any recipes event.
        var script = "PMW.fuel('minecraft:lava', 1300, 1.5, 0.5)";
        // The scripted lava values replace the foundry's own 1000, 1, 1.
        assertTrue(run(script, "minecraft:lava", "a:ingot").contains("fuel temperature 1300, speed 1.5, consumption 0.5"));
        // Molten blaze has no scripted fuel, so it keeps its own 1500 and speed 2.
        assertTrue(run(script, "productivemetalworks:molten_blaze", "a:ingot").contains("fuel temperature 1500, speed 2.0,"));
    }

    @Test
    void aScriptedDurationSetsTheMeltTime() throws Exception {
        var script = """
                ServerEvents.recipes(event => {
                  PMW.melt(event, 'a:timed', 'a:iron', 1, 0, 0, 300)
                  PMW.melt(event, 'a:untimed', 'a:iron', 1)
                  PMW.melt(event, 'a:cleared', 'a:iron', 1, 0, 0, 300)
                  PMW.melt(event, 'a:cleared', 'a:iron', 1, 0, 0, 0)
                  PMW.melt(event, 'a:named', 'a:iron', 1, 0, 0, 300, 'named')
                })""";
        // Both coil kinds are checked, so a scripted duration must apply whether fuel comes from
        // the tank or from energy.
        for (var fuel : List.of("productivemetalworks:molten_blaze", "energy")) {
            // The expected results: a_timed takes its 300. a_untimed falls back to the default
            // 200. a_cleared's later 0 undoes its earlier 300, so it is back to 200. 'named'
            // parses to minecraft:named and keeps 300. minecraft:air is an empty stack, giving no
            // recipe and time 0.
            var out = run(script, fuel, "a:timed", "a:untimed", "a:cleared", "a:named", "minecraft:air");
            assertTrue(out.contains("recipe kubejs:pmw/melting/a_timed_to_a_iron; melt time 300")
                    && out.contains("recipe kubejs:pmw/melting/a_untimed_to_a_iron; melt time 200")
                    && out.contains("recipe kubejs:pmw/melting/a_cleared_to_a_iron; melt time 200")
                    && out.contains("recipe minecraft:named; melt time 300")
                    && out.contains("minecraft:air: fuel temperature") && out.contains("recipe none; melt time 0"), out);
        }
    }
}
