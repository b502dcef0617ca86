/*
 * Adds nothing to Localizations: the constructor only forwards the parser.
 */
package jp.selvedex.avsoft.android.btapp.common;

/**
 * The localized names of a CategoryInfo; same tags as a product's Localizations.
 */
public class CategoryLocalizations extends Localizations
{
    public CategoryLocalizations(final ColorVariParser paser)
    {
        super(paser);
    }
}
