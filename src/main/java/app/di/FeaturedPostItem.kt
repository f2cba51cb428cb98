package app.di

// Entry point implemented by the app component.
interface FeaturedPostItem
