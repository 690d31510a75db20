// Stand-in for the foundry mod's fuel data: how hot a fuel burns, how fast it is used and how fast it melts.
package cy.jdkdigital.productivemetalworks.common.datamap;

public record FuelMap(int temperature, float consumption, float speed) {}
