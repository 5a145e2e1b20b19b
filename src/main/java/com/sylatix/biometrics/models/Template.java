package com.sylatix.biometrics.models;

/**
 * One offline FIDO template, read by Gson from the server's per-level entry
 * ({"assuranceLevel":"low","description":...,"template":...}). The template holds the members of
 * a UAF policy object without the surrounding braces.
 */
public final class Template {
    private AssuranceLevel assuranceLevel;
    private String description;
    private String template;

    public Template() {
    }

    public AssuranceLevel getAssuranceLevel() {
        return assuranceLevel;
    }

    public void setAssuranceLevel(AssuranceLevel assuranceLevel) {
        this.assuranceLevel = assuranceLevel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    @Override
    public String toString() {
        return "Template{" +
                "assuranceLevel=" + assuranceLevel +
                ", description='" + description + '\'' +
                ", template='" + template + '\'' +
                '}';
    }
}
